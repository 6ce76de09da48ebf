/*
 * An EaseUser whose username is always lowercased before storage; a null username throws
 * NullPointerException.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
	public RobotUser(String username){
		super(username.toLowerCase());
	}
}
