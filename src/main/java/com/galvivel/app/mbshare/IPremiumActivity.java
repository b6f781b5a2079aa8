package com.galvivel.app.mbshare;

/**
 * Premium state and its purchase entry point. isPremium may change, so read it each time.
 */
public interface IPremiumActivity {
	
	void doPurchasePremiumSubs();
	
	/**
	 * プレミアムかそうでないかの API。
	 * この property は変更されることがあるので、このクラス内で保持すべきでる。
	 * 取得はこの method で可能。
	 * 
	 * @return - true：プレミアム
	 */
	boolean isPremium();
}
