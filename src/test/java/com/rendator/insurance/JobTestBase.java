package com.rendator.insurance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.shadows.ShadowToast;

/** Shared steps of the job tests: the first-run copy, screens started, toasts, database reads. */
public abstract class JobTestBase extends AppTestBase {

    /** The first-run copy and sync, as the splash's runnables do it. */
    protected void firstRun() {
        InsuranceManager manager = InsuranceManager.getInstance(app);
        manager.syncData(manager.fetchUpdateInfo());
    }

    /** Waits for the app to start the given screen and returns its intent. */
    protected Intent startedTo(Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next;
            while ((next = nextStarted()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The latest toast's text once the main looper has run. */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** One value read from the app's database. */
    protected String dbValue(String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("rendator.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    /** Changes the app's database as an earlier run would have left it. */
    protected void dbExec(String sql, Object... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("rendator.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        try {
            db.execSQL(sql, args);
        } finally {
            db.close();
        }
    }
}
