/*
 * Process-wide holder for the signed-in user, account, password and private key. Each value is
 * cached in a field and backed by SharedPreferences through PersistenceUtil. A getter reads from
 * storage only while its field is null, then serves the cached value. A setter updates the field
 * and either saves the value or removes its key from ENVConfig.sp.
 */
package com.dravotix.android.common.base;

import android.content.SharedPreferences;

import com.dravotix.android.mcore.core.service.models.BaseUser;
import com.dravotix.android.mcore.core.util.ENVConfig;
import com.dravotix.android.mcore.core.util.LogUtil;
import com.dravotix.android.mcore.core.util.PersistenceUtil;

/**
 * 用户中心
 */
public class UserCenter {
	/**
	 * Lazily created singleton. All the cached fields below live as long as the process.
	 */
	private static UserCenter userCenter = null;
	private BaseUser user = null;
	private String userAccout = null;
	private String userPasswd = null;
	
	private String privateKey;
	
	private static final String BASE_USER = "BASE_USER";
	private static final String USER_ACCOUNT = "USER_ACCOUNT";
	private static final String USER_PASSWD = "DRAVOTIX_U_P";
	private static final String USER_PASSWD_PRIVATE_KEY = "DRAVOTIX_U_P_P_K";
	
	private UserCenter() {
	}

	/**
	 * Double-checked creation: the lock is taken only while the instance is still null.
	 */
	public static UserCenter getInstance() {
		if (userCenter == null) {
			synchronized (UserCenter.class) {
				if (userCenter == null) {
					userCenter = new UserCenter();
				}
			}
		}
		return userCenter;
	}

	/**
	 * After the first successful load, later calls return the cached object without reading
	 * storage.
	 */
	public BaseUser getUser() {
		if (user == null) {
			Object savedObject = PersistenceUtil.getObjectFromSharePreferences(BASE_USER, BaseUser.class);
			// A String result means no BaseUser could be restored. An empty string is logged at
			// debug level and anything else as an error, and user stays null either way.
			if (savedObject instanceof String){
				String objString = (String) savedObject;
				// 判断下保存的是否为空对象
				if (objString.equals("")) {
					LogUtil.d("userCenter", "获取用户信息为空！");
				} else {
					LogUtil.e("userCenter", "获取的用户信息为空！且有错误！空信息为：" + objString);
				}
				user = null;
			} else if (savedObject instanceof BaseUser)
				user = (BaseUser) savedObject;
		}
		return user;
	}

	/**
	 * A null user removes the stored entry, so a later getUser returns null.
	 */
	public void setUser(BaseUser user) {
		this.user = user;
		if (user != null){
			PersistenceUtil.saveObjectToSharePreferences(user, BASE_USER);
		}else{
			SharedPreferences.Editor editor = ENVConfig.sp.edit();
			editor.remove(BASE_USER);
			editor.commit();
		}
	}
	
	
	/**
	 * 功能描述:获取用户账号
	 */
	public String getUserAccout() {
		// The instanceof check passes only for a non-null result. A missing key leaves the field
		// null, so the next call reads storage again.
		if (userAccout == null) {
			String savedObject = (String) PersistenceUtil.getObjectFromSharePreferences(USER_ACCOUNT, String.class);
			if (savedObject instanceof String){
				userAccout = savedObject;
			}
		}
		return userAccout;
	}
	
	/**
	 * 功能描述:设置用户账号
	 */
	public void setUserAccount(String account){
		userAccout = account;
		// Null or empty removes the key, but the field keeps the value given. For example, after
		// setUserAccount("") the getter returns "" until the process restarts.
		if(userAccout!=null&&userAccout.length()>0){
			PersistenceUtil.saveObjectToSharePreferences(userAccout, USER_ACCOUNT);
		}else{
			SharedPreferences.Editor editor = ENVConfig.sp.edit();
			editor.remove(USER_ACCOUNT);
			editor.commit();
		}
	}
	
	/**
	 * Clears only the cached user, not what is stored. The next getUser reloads it from
	 * SharedPreferences.
	 */
	public void reset(){
		user = null;
	}

	/**
	 * 功能描述:保存用户密码
	 */
	public void setUserPassword(String userPassword) {
		this.userPasswd = userPassword;
		// Same rule as the account: an empty string removes the stored key while the cached field
		// keeps the empty value.
		if(userPassword!=null&&userPassword.length()>0){
			PersistenceUtil.saveObjectToSharePreferences(userPassword, USER_PASSWD);
		}else{
			SharedPreferences.Editor editor = ENVConfig.sp.edit();
			editor.remove(USER_PASSWD);
			editor.commit();
		}
	}
	
	/**
	 * 功能描述:获取用户密码
	 */
	public String getUserPassword() {
		// Storage is read only while the field is null. A stored value is then cached for the rest
		// of the process.
		if(userPasswd==null){
			String savedObject = (String) PersistenceUtil.getObjectFromSharePreferences(USER_PASSWD, String.class);
			if (savedObject instanceof String){
				userPasswd = savedObject;
			}
		}
		return userPasswd;
	}
	
	/**
	 * 设置密码RSA加密的私钥
	 */
	public void setPasswdRASPrivateKey(String privateKey){
		this.privateKey = privateKey;
		// Only null removes the key here. An empty string is saved like any other value.
		if(privateKey!=null){
			PersistenceUtil.saveObjectToSharePreferences(privateKey, USER_PASSWD_PRIVATE_KEY);
		}else{
			SharedPreferences.Editor editor = ENVConfig.sp.edit();
			editor.remove(USER_PASSWD_PRIVATE_KEY);
			editor.commit();
		}
	}
	
	/**
	 * 获取密码RSA加密的私钥
	 */
	public String getUserPasswdPrivateKey(){
		// A null result from storage leaves privateKey null, so the next call tries storage again.
		if(privateKey==null){
			String savedObject = (String) PersistenceUtil.getObjectFromSharePreferences(USER_PASSWD_PRIVATE_KEY, String.class);
			if (savedObject instanceof String){
				privateKey = savedObject;
			}
		}
		return privateKey;
	}
}
