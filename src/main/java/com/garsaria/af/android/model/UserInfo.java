/*
 * Holds a code, a message and a nested User record with an ID, a password and a manager flag.
 * setUser and getUser read and write a field named value. The class extends ConvertTools with
 * itself as the type parameter.
 */
package com.garsaria.af.android.model;

import com.garsaria.af.android.util.ConvertTools;

public class UserInfo extends ConvertTools<UserInfo> {

    private String code;

    private String message;

    private User value;

    /**
     * This is an inner, non-static class, so creating one outside UserInfo needs an enclosing
     * instance, as in info.new User().
     */
    public class User {

        private String jid;

        private String password;

        private boolean isManager;

		public void setUserId(String userId) {
			jid = userId;
		}

		public String getUserId() {
			return jid;
		}

		public void setPassWord(String password) {
			this.password = password;
		}

		public String getPassWord() {
			return password;
		}

		/**
		 * Returns false unless setManager(true) was called, because boolean fields default to
		 * false.
		 */
		public boolean isManager() {
			return isManager;
		}

		public void setManager(boolean isManager) {
			this.isManager = isManager;
		}
    }

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setMessage(String msg) {
		this.message = msg;
	}

	public String getMessage() {
		return message;
	}

	public void setUser(User user) {
		this.value = user;
	}

	public User getUser() {
		return value;
	}

}
