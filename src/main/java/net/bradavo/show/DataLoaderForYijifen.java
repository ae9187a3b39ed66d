/*
 * Loads offers and sends counts for the SERVER_YIJIFEN network, with requests under the /yijifen
 * path.
 */
package net.bradavo.show;

import android.content.Context;
import android.os.Handler;

public class DataLoaderForYijifen extends DataLoaderForMainLoadCavas {
	public DataLoaderForYijifen(Context context, Handler handler) {
		super(context, handler, DataLoader.SERVER_YIJIFEN, "/yijifen");
	}
}
