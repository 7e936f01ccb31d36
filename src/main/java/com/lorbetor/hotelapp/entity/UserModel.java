/*
 * Keeps the current User in a static field shared across the app and loads it from an embedded
 * db4o database file on demand. getUser opens the file and takes the first stored User, or a fresh
 * empty User if none exists. It then closes the file and returns that User, which also replaces
 * the static field. setUser changes only the static field and writes nothing to the database.
 */
package com.lorbetor.hotelapp.entity;

import com.db4o.Db4oEmbedded;
import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;

public class UserModel {

	public static class User {
		public String username;
		public int userid;
		public String address;
		public String apprnd;
		public String telphone;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public int getUserid() {
			return userid;
		}

		public void setUserid(int userid) {
			this.userid = userid;
		}

		public String getApprnd() {
			return apprnd;
		}

		public void setApprnd(String apprnd) {
			this.apprnd = apprnd;
		}

		public String getTelphone() {
			return telphone;
		}

		public void setTelphone(String telphone) {
			this.telphone = telphone;
		}
	}

	public static User user;

	public static void setUser(User user) {
		UserModel.user = user;
	}

	public static User getUser() {
		 ObjectContainer db = Db4oEmbedded.openFile(Db4oEmbedded.newConfiguration(), "/sdcard/db4o.data");
		 try {
			 // An example User with all default field values constrains nothing, so any stored
			 // User matches.
			 ObjectSet objset =  db.queryByExample(new User());
			 if (objset.hasNext()) {
				 user = (User) objset.next();
			 }
			 else
				 user = new User();
		 } finally {
			 // release the file lock so later calls can open the database again
			 db.close();
		 }
		 return user;
	}

	public static void sendLogin() {

	}
}
