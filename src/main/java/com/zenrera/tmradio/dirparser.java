package com.zenrera.tmradio;

import java.util.List;
import java.util.Vector;

/**
 * Shows one folder level of the flat playlist. Items directly under path are listed, and each
 * subfolder appears once.
 */
public class dirparser {
	public String path = "/";
	public Vector<M3U_Item>	files = new Vector<M3U_Item>(1<<5);
	public List<M3U_Item> list;
	public Vector dirshash; 
	public String subdir;
	public int subdirhash;
	public dirparser(List list) {
		this.list = list;
		dirshash = new Vector<Integer>(1<<5);
	}	
	public void addItem(M3U_Item MU){
		files .add(MU);
	}
	public void refresh(){
		list.clear();
		// Reset so folders seen in the previous view are listed again.
		dirshash = new Vector<Integer>(1<<5);
		for(int count=0;count<files.size();count++){
			parse(files.elementAt(count));	
		}			
	}
	public void parse(M3U_Item m3){
		if(!m3.data.equals(path)){
			if(m3.data.startsWith(path)){
				// No slash past path means the item sits in this folder; with path "/",
				// "/Rock/A" yields the folder "Rock".
				if(m3.data.lastIndexOf('/')<path.length()){
					m3.name = m3.data.substring(path.length());	
					m3.isdirectory = false;
					list.add(m3);
				}else{
					// first path segment below the current path, listed once as a directory
					subdir = m3.data.substring(path.length(),m3.data.indexOf("/",path.length()));
					subdirhash = subdir.hashCode();
					if(!dirshash.contains(subdirhash)){
						dirshash.addElement(subdirhash);
						m3.name = subdir;
						m3.isdirectory = true;
						list.add(m3);
					}
				}
			}	
			MainActivity.MA.notifyDataSetChanged();
		}
	}
}
