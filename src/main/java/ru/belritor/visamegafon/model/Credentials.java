package ru.belritor.visamegafon.model;

import java.io.Serializable;

/**
 * Holds a login and a password; both stay null until their setters are called.
 */
public class Credentials implements Serializable {

	private String login;
	private String password;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
