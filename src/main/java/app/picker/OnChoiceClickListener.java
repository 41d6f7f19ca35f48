package app.picker;

/**
 * 描述：通用选择按钮的点击回调接口
 */

public interface OnChoiceClickListener {

	/**
	 * 选项点击事件
	 *
	 * @param selectIndex 选中的位置，位置的范围从 0 开始，并往后递增
	 */
	public void onClick(int selectIndex);
}
