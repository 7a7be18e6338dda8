/*
 * Abstract activity base, declared a CacheProvider, whose getApp returns the Application cast to
 * App.
 */
package de.eq3.pscc.android.boilerplate;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import de.eq3.pscc.android.cache.events.CacheProvider;

public abstract class BaseActivity<App extends Application>
        extends AppCompatActivity
        implements CacheProvider
{
    /**
     * The cast is unchecked because of erasure, so a wrong App type fails only where the result is
     * used.
     */
    @SuppressWarnings("unchecked")
    public App getApp()
    {
        return (App) getApplication();
    }
}
