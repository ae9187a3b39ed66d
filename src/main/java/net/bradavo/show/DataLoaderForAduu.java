/*
 * Loads offers and sends counts for the SERVER_ADUU network, with every request going under the
 * /aduu path.
 */
package net.bradavo.show;

import android.content.Context;
import android.os.Handler;

public class DataLoaderForAduu extends DataLoaderForMainLoadCavas {
	public DataLoaderForAduu(Context context, Handler handler) {
		super(context, handler, DataLoader.SERVER_ADUU, "/aduu");
	}
}
