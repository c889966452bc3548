/*
 * Empty Serializable root for user objects; its serialVersionUID is fixed, not computed from the
 * class.
 */
package com.dravotix.android.mcore.core.service.models;

import java.io.Serializable;

/**
 * 用户信息的基类，宿主应用在子类中加入自己的字段；UserCenter将其序列化保存
 */
public class BaseUser implements Serializable {

	private static final long serialVersionUID = 1L;
}
