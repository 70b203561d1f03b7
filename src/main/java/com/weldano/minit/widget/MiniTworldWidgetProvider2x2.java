package Com.weldano.minit.widget;

public class MiniTworldWidgetProvider2x2 extends MiniTworldWidgetProvider {
	
	private int size = 22;
	
	@Override
	protected int getWidgetSize() {
		return size;
	}

}
