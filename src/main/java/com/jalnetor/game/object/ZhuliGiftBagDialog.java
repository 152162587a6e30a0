/*
 * Purchase dialog: OK starts payment for item "004" and closes the dialog at once without waiting.
 * On success it adds 1000 of money type 1 and runs the action saved by okCallback. On failure it
 * runs cancelAction.
 */
package com.jalnetor.game.object;

import com.jalnetor.game.G;
import com.jalnetor.game.IPayListener;
import com.jalnetor.game.ui.dialog.NormalDialog;

public class ZhuliGiftBagDialog extends NormalDialog {

	public ZhuliGiftBagDialog(){
		setTitleText("zhuli");
		addLine("label_coin").centralizeX(40).centralizeY().translateY(20);
		shouldPauseGame(true);
		btnOK.translateY(-5);
		super.okCallback(new Runnable(){
			@Override
			public void run() {
				G.pay.pay("004", new IPayListener(){
					@Override
					public void onPayOk(String pPropId) {
						G.playData.addMoneyWithSound(costType, costNum);
						if(callback!=null)
							callback.run();
					}
					@Override
					public void onPayFail(String pPropId, int pErrorCode) {
						if(cancelAction!=null)
							cancelAction.run();
					}
				});
				ZhuliGiftBagDialog.this.remove();
			}
		});
		info(G.pay.getPrice("004"), G.pay.getColorLevel("004"));
	}
	
	
	@Override
	public void okCallback(Runnable action) {
		callback=action;
	}
	
	private Runnable callback;
	private int costType=1;
	private int costNum=1000;

}
