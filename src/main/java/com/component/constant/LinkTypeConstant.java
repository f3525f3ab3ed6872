package com.component.constant;

/**
 * 跳转协议的常量
 *
 */
public enum LinkTypeConstant {
	
	// 通用界面
	linkweb("web",1),//内部打开网页
	linkbrowser("browser",2),//浏览器打开网页
	linkappstore("appstore",3),//跳到其他app
	linktostore("tostore",4),//到达店铺首页
	
	// 业务信息
	linklocalrate("localrate",100),//我的地区费率
	linkgongjijin("gjj",101),//公积金
	linkshangye("yangye",103),//商业银行
	linkdaka("daka",103),//打卡,和商业银行共用协议
	
	// 产品
	linkloan("loan",201),//小额贷款界面
	linkfinance("finance",202),//理财界面
	linkcard("card",203),//信用卡申请
	linkfinancerebate("retabafinance",204),//理财返利界面
	linkrebatecard("rebatecard",205);//还款管理
	
	private String name;
	private int value;

	private LinkTypeConstant(String name,int value) {
		this.name = name;
		this.value =value;
	}
	
	@Override
	public String toString() {
		// Yields value_name, e.g. "103_daka" and "103_yangye", so the two types sharing 103 still
		// give distinct strings.
		return value+"_"+name;
	}
}
