/*
 * Fixes the shared widget provider to the 2x2 size, so getWidgetClass resolves to this class.
 */
package Com.weldano.minit.widget;

import Com.weldano.minit.widget.common.Constants;

public class MiniTworldWidgetProvider2x2 extends MiniTworldWidgetProvider {
	
	private int size = Constants.WIDGET_SIZE_2X2;
	
	@Override
	protected int getWidgetSize() {
		return size;
	}

}
