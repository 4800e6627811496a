// Stand-in for androidx LoaderManager under its obfuscated name e.n.a.a (callbacks: a_2): holds the
// real androidx.loader.app.LoaderManager and hands on to it.
package e.n.a;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import e.n.b.c;

public class a {
    private final LoaderManager manager;

    public a(LoaderManager manager) {
        this.manager = manager;
    }

    // initLoader
    public <D> void a(int id, Bundle args, a_2<D> callbacks) {
        manager.initLoader(id, args, new Callbacks<D>(callbacks));
    }

    // restartLoader
    public <D> void b(int id, Bundle args, a_2<D> callbacks) {
        manager.restartLoader(id, args, new Callbacks<D>(callbacks));
    }

    // LoaderCallbacks
    public interface a_2<D> {
        // onCreateLoader
        c<D> a(int id, Bundle args);

        // onLoadFinished
        void a(c<D> loader, D data);

        // onLoaderReset
        void a(c<D> loader);
    }

    private static class Callbacks<D> implements LoaderManager.LoaderCallbacks<D> {
        private final a_2<D> callbacks;

        Callbacks(a_2<D> callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public Loader<D> onCreateLoader(int id, Bundle args) {
            return callbacks.a(id, args).loader;
        }

        @Override
        public void onLoadFinished(Loader<D> loader, D data) {
            callbacks.a(new c<D>(loader), data);
        }

        @Override
        public void onLoaderReset(Loader<D> loader) {
            callbacks.a(new c<D>(loader));
        }
    }
}
