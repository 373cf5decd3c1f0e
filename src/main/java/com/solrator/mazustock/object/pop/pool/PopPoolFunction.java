/*
 * Constructing the popup runs init, which builds its views and listeners.
 */
package com.solrator.mazustock.object.pop.pool;

import android.content.Context;
import android.view.View;

public class PopPoolFunction extends InitPoolFunction{
	public PopPoolFunction(Context _context, View _view) {
		init(_context, _view);
	}

}
