/*
 * Fixes the shared widget provider to the 2x1 size, so getWidgetClass resolves to this class.
 */
package Com.weldano.minit.widget;

import Com.weldano.minit.widget.common.Constants;

public class MiniTworldWidgetProvider2x1 extends MiniTworldWidgetProvider {
	
	private int size = Constants.WIDGET_SIZE_2X1;
	
	@Override
	protected int getWidgetSize() {
		return size;
	}

}
