// Stand-in for androidx CursorLoader under its obfuscated name e.n.b.b: a Loader stand-in holding a
// real androidx.loader.content.CursorLoader.
package e.n.b;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

public class b extends c<Cursor> {

    public b(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(new CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder));
    }
}
