// Stand-in for the maker's HTTP library (com.ys.soul, closed source): a callback whose body is the
// reply decoded as an image (null when it is not one).
package com.ys.soul.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
