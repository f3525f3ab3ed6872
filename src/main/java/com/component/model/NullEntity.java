package com.component.model;

import com.telrera.retrofit.HttpEntity;

/**
 * description: 空实体，用于那种无业务数据的接口
 */

public class NullEntity extends HttpEntity {
}
