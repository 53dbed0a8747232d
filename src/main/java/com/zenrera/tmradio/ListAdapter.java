/*
 * Builds list rows for M3U_Item entries: each row shows the item's name, plus a cover image for
 * directories or a play button for playable items. The button's icon follows manager's playback
 * state, and tapping it makes that row's item manager.MU and toggles playback through
 * manager.play_pause.
 */
package com.zenrera.tmradio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ListAdapter extends ArrayAdapter<M3U_Item> {
	private final Context CT;
	private final List<M3U_Item> LS;
	public ListAdapter(Context context, List<M3U_Item> l,int id) {
		super(context,id, l);
		CT = context;
		LS = l;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// A recycled row is reused as given; a row is inflated from R.layout.item only when none
		// is passed in.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) CT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.item, null);

		}
		if(LS.get(position).isdirectory) {
			rowView.findViewById(R.id.media_play).setVisibility(View.INVISIBLE);
			rowView.findViewById(R.id.coverimage).setVisibility(View.VISIBLE);
		}else{
			rowView.findViewById(R.id.media_play).setVisibility(View.VISIBLE);
			rowView.findViewById(R.id.coverimage).setVisibility(View.INVISIBLE);
		}
		((TextView) rowView.findViewById(R.id.name)).setText(LS.get(position).name);
		ImageView playButton = rowView.findViewById(R.id.media_play);
		// The button shows pause only when this item is manager's current one and playing, loading
		// while it loads, and play otherwise.
		manager.update(playButton,LS.get(position));
		playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					manager.MU = LS.get(position);
					manager.play_pause();
				}
		});
		return rowView;
	}
}
