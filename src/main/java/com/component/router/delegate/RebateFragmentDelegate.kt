package com.component.router.delegate

/**
 * Describe :  RebateFragment的委托
 *
 *
 */
interface RebateFragmentDelegate : BaseFragmentDelegate
