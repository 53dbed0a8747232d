/*
 * Downloads an M3U playlist on a background thread that the constructor starts, splits it into
 * title and URL pairs, and stores them as M3U_Item objects in MU and in the dirparser DP.
 * DP.refresh then rebuilds MU so that it holds only the entries of the current folder. When
 * parsing ends, the stations screen opens and the first listed item becomes manager.MU. Any
 * failure is shown on the splash screen through updatemessage instead.
 */
package com.zenrera.tmradio;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class M3U_Parser implements Runnable {

	String UR = new String();
	List<M3U_Item> MU;
	dirparser DP;
	
	public M3U_Parser(String url) throws Exception {
		UR = url;
		MU  = new ArrayList<M3U_Item>();
		DP = new dirparser(MU);
		// The thread starts inside the constructor, so MU is filled after the constructor returns
		// and can still be empty when first read.
		new Thread(this).start();
	
	}

	@Override
	public void run() {
		try {
			URL url = new URL(UR);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setReadTimeout(1000);
			connection.connect();
			InputStream input = connection.getInputStream();
			parseFile(input);
			connection.disconnect();
			Intent IN =new Intent(MainActivity.MA,stations.class);
			IN.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			MainActivity.MA.startActivity(IN);
			manager.MU = MU.get(0);
		} catch (Exception io) {
			MainActivity.MA.updatemessage("возникла проблема с сетью: "+io.getMessage());
			io.printStackTrace();
		}	
	}
	
	public void parseFile(InputStream stream)throws Exception  {
        if(stream != null)
        {
	        StringBuffer text = new StringBuffer(1<<5);
	        BufferedReader in = new BufferedReader(new InputStreamReader(stream,"UTF8"));
	        int CH;
	        while((CH = in.read()) > 0)text.append((char) CH);
			String content = text.toString();
			content = content.replaceAll("#EXTM3U", "").trim();
			String[] arr = content.split("#EXTINF.*,");
			// titles and urls are collected as "&&&&"- and "####"-separated strings, then split apart
			String urls = "";
			String data = "";
			for(int n=1;n<arr.length;n++){
			    int httpoffset = arr[n].indexOf("\n");
				data = data.concat(arr[n].substring(0, httpoffset).concat("&&&&"));
				String temp = arr[n].substring(httpoffset).trim();
				temp = temp.replaceAll(" ", "%20");
				// Entries that don't start with http get the server prefix, the tmradio.server
				// setting. Spaces become %20 first.
				urls = urls.concat((temp.startsWith("http")?temp:MainActivity.server().concat(temp))).concat("####");
			}
			String[] dataArr = data.split("&&&&");
			String[] urlArr = urls.split("####");
			M3U_Item mfile;
			// dataArr and urlArr line up by index because each loop pass appends one entry to
			// both.
			for(int y=0;y<dataArr.length;y++) {
			      mfile  = new M3U_Item(dataArr[y],urlArr[y]);
			      MU.add(mfile);
			      DP.addItem(mfile);
			}
			// refresh clears MU and refills it with only the entries under DP.path, so MU holds
			// the folder view rather than every entry.
			DP.refresh();
        }
	}
	
}
