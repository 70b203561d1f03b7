/*
 * Fixes the shared widget provider to the 3x1 size, so getWidgetClass resolves to this class.
 */
package Com.weldano.minit.widget;

import Com.weldano.minit.widget.common.Constants;

public class MiniTworldWidgetProvider3x1 extends MiniTworldWidgetProvider {
	
	private int size = Constants.WIDGET_SIZE_3X1;
	
	@Override
	protected int getWidgetSize() {
		return size;
	}

}
