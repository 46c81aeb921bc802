package com.caldanor.yangling.main.government.bean;

/**
 * 政务轮播图一项
 */
public class GovBannerBean {
}
