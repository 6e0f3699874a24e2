/*
 * Feeds a list of WordInfo entries to an Android list view, rendering each entry as one text line
 * built from its word number and its clue.
 */
package com.melletec.marathi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;

public class ClueAdapter extends BaseAdapter
{
	Context context;
	LinkedList<WordInfo> list;

	public ClueAdapter(Context context,LinkedList<WordInfo> list) {
		super();
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WordInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids shift if entries are inserted into or removed from
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row passed in by the list is reused as is; only a null convertView causes
		// clue_layout to be inflated.
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.clue_layout,null);
		}
		TextView tvword=(TextView) convertView.findViewById(R.id.ca_tvword);
		WordInfo wi=getItem(position);
		// wordNo indexes MarathiNumbers.DIGITS, so it must be a valid index into that array; e.g.
		// wordNo 3 with clue "x" shows DIGITS[3] followed by ")x".
		tvword.setText(MarathiNumbers.DIGITS[ wi.wordNo ]+ ")" +wi.clue);
		return convertView;
	}


}
