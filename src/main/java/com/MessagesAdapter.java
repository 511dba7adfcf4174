/*
 * Turns each MessageData into a list row with the message text in a custom font, a minimum height
 * from its line count, and a colored chevron chosen from the chevron string. getView inflates the
 * layout resource into a new LinearLayout only when no recycled row is given. Otherwise it reuses
 * the recycled row, so every per-row setting is applied again on each call, and nothing from an
 * earlier item is left behind.
 */
package com;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lovetextslite.R;

import java.util.List;

public class MessagesAdapter extends ArrayAdapter<MessageData> implements View.OnClickListener 
{
	/**
	 * Layout resource id, kept so getView can inflate each new row.
	 */
	int resource;
	String response;
	Context context;

	public MessagesAdapter(Context context, int resource, List<MessageData> items) 
	{
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LinearLayout messageRow;
		MessageData m = getItem(position);

		if (convertView == null) 
		{
			messageRow = new LinearLayout(getContext());
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resource, messageRow, true);
		} 
		else 
		{
			// Recycled rows are cast straight to LinearLayout, which holds because every row this
			// adapter creates is one.
			messageRow = (LinearLayout) convertView;
		}

		TextView messageTextView = (TextView) messageRow.findViewById(R.id.messageView);
		Typeface myFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/BeautifulEveryTime.ttf");
		messageTextView.setTypeface(myFont);
		messageTextView.setTextSize(21);
		messageTextView.setText(m.message);
		
		// The row height is this message's line count times the line height, with a floor of 180
		// pixels. For example, 3 lines of 50 px give 150, which is raised to 180.
		int height_in_pixels = messageTextView.getLineCount() * messageTextView.getLineHeight();
		if(height_in_pixels < 180) {height_in_pixels = 180;}
		messageRow.setMinimumHeight(height_in_pixels);
		
		// This runs after the height is computed, so that row's minimum height is based on the
		// size-21 text, not the size-24 text.
		if(m.id == 8888)
		{
			Typeface myFont1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/codebold.otf");
			messageTextView.setTypeface(myFont1);
	   		messageTextView.setTextSize(24);
		}
		
		ImageView chevronImageView = (ImageView) messageRow.findViewById(R.id.chevronView);

		// The tests are substring matches in this order, so a value containing both red and gold
		// picks red. A value matching none of the colors also gets red.
		if(m.chevron.contains("red"))
		{
			chevronImageView.setImageResource(R.drawable.chevron_arrow_red);
		}
		else if(m.chevron.contains("blue"))					
		{
			chevronImageView.setImageResource(R.drawable.chevron_arrow_blue);
		}
		else if(m.chevron.contains("green"))					
		{
			chevronImageView.setImageResource(R.drawable.chevron_arrow_green);
		}
		else if(m.chevron.contains("purple"))					
		{
			chevronImageView.setImageResource(R.drawable.chevron_arrow_purple);
		}
		else if(m.chevron.contains("yellow"))					
		{
			chevronImageView.setImageResource(R.drawable.chevron_arrow_yellow);
		}
		else if(m.chevron.contains("pink"))					
		{
			chevronImageView.setImageResource(R.drawable.chevron_arrow_pink);
		}
		else if(m.chevron.contains("gold"))					
		{
			chevronImageView.setImageResource(R.drawable.chevron_arrow_gold);
		}
		else
		{
			chevronImageView.setImageResource(R.drawable.chevron_arrow_red);
		}

		return messageRow;
	}

	@Override
	public void onClick(View v) 
	{

	}
}
