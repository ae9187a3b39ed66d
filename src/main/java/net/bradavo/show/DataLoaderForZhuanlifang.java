/*
 * Loads offers and sends counts for the SERVER_ZHUANLIFANG network, with every request going under
 * the /zhuanlifang path.
 */
package net.bradavo.show;

import android.content.Context;
import android.os.Handler;

public class DataLoaderForZhuanlifang extends DataLoaderForMainLoadCavas {
	public DataLoaderForZhuanlifang(Context context, Handler handler) {
		super(context, handler, DataLoader.SERVER_ZHUANLIFANG, "/zhuanlifang");
	}
}
