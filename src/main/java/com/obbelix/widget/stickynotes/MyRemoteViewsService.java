/*
 * Returns a new NoteRemoteViewsFactory, built from the application context and the incoming
 * intent, for each factory request.
 */
package com.obbelix.widget.stickynotes;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new NoteRemoteViewsFactory(this.getApplicationContext(), intent);
	}
}
