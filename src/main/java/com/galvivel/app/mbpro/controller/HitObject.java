/*
 * Records which part of the node editor a touch hit, as one of the TYPE_HIT_ values together with
 * the node cell involved. Both are set only in the constructor and exposed through getters.
 */
package com.galvivel.app.mbpro.controller;

import com.galvivel.app.mbpro.view.INodeCell;

/**
 * nodeEditorViewControllerのサイクルの中で「どこがタップされたか」を
 * 一時的に表すクラス
 * 
 *
 */
class HitObject {

	static int TYPE_HIT_PLUS_HANDLE_RIGHT= 1;  
	static int TYPE_HIT_PLUS_HANDLE_LEFT = 0;
	static int TYPE_HIT_NODE = 2;
	static int TYPE_HIT_NODE_SW_HANDLE = 3;
	static int TYPE_HIT_CENTER_NODE_RESIZE_HANDLE = 10;
	private int type;
	int getType(){
		return type;
	}
	private INodeCell nodeCell;
	/**
	 * nodeCellの取得
	 */
	INodeCell getNodeCell(){
		return nodeCell;
	}
	
	/**
	 * コンストラクタ
	 * @param type
	 * @param nodeCell
	 */
	HitObject(
			final int type
			,final INodeCell nodeCell){
		this.type = type;
		this.nodeCell = nodeCell;	
	}
	
}
