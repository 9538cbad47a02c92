/*
 * Re-queries history when the list filter changes, swaps the result into the adapter and refreshes
 * the empty state.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

class HistoryFilterQueryProvider implements FilterQueryProvider
{
	
	final HistoryActivity	activity;
	
	HistoryFilterQueryProvider( HistoryActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public Cursor runQuery( CharSequence constraint )
	{
		Cursor newCursor = null;
		// The text must be a decimal integer, otherwise Integer.valueOf throws
		// NumberFormatException; "1" selects type 1, while "-1" or "2" falls through to all
		// history.
		int delFlag = Integer.valueOf( constraint.toString() );
		
		if ( delFlag >= 0 && delFlag <= 1 )
		{
			newCursor = activity.historyConverter.getHistoryByType( delFlag );
		}
		else
		{
			newCursor = activity.historyConverter.getAllHistory();
		}
		
		activity.adapter.changeCursor( newCursor );
		activity.updateEmptyState();
		return newCursor;
	}
}
