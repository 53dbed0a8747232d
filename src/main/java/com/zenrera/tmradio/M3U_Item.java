/*
 * Holds one playlist entry, its title path and stream URL; name and isdirectory are set when the
 * entry is listed.
 */
package com.zenrera.tmradio;

public  class M3U_Item {
	public String data;
	public String url;
	public String name;
	public boolean isdirectory = false;
	public M3U_Item(String data,String url){ 
		this.data=data;
		this.url=url;
	}
	
}
