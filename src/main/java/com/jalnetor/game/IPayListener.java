package com.jalnetor.game;

/**
 * Answer of a purchase started with G.pay.pay; propId is the pay id that was asked for.
 */
public interface IPayListener {

	void onPayOk(String propId);

	void onPayFail(String propId, int errorCode);
}
