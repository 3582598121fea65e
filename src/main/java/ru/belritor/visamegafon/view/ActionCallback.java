package ru.belritor.visamegafon.view;

/** Interface to be used as a callback */
public interface ActionCallback {
	/**
	 * It takes no arguments and returns nothing; implementations decide the action.
	 */
	public void perform();
}
