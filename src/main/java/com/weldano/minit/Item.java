/*
 * Holds a name, phone and image id for a selectable list entry, with a checked state flipped by
 * toggle.
 */
package Com.weldano.minit;

public class Item {
	private boolean ischecked=false;
	/**
	 * Shared by all instances: counts checked items, raised and lowered by toggle and not reset
	 * here.
	 */
	public static int chkcount=0;
	private String _name; 
    private String _phone;
    private String _imageid;
    
    public String getName() { 
            return _name; 
    }
    
    public String getPhone() { 
            return _phone; 
    }
    
    public String getImage() { 
            return _imageid; 
    }
    
    public Item(String name, String phone, String imageid) {
            this._name = name;
            this._phone = phone;
            this._imageid = imageid;
    }
    
    public boolean toggle() {
        ischecked = !ischecked;
        if(ischecked) chkcount++;
		else chkcount--;
        return ischecked;
    }
	
    public boolean isChecked() { 
            return ischecked; 
    } 
    
    /**
     * Puts name and phone on two lines for display as list text.
     */
    public String toString() {
		return _name + "\n" + _phone;
            
    }
    
}
