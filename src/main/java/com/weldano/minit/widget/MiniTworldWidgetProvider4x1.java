package Com.weldano.minit.widget;

public class MiniTworldWidgetProvider4x1 extends MiniTworldWidgetProvider {
	
	private int size = 41;
	
	@Override
	protected int getWidgetSize() {
		return size;
	}

}
