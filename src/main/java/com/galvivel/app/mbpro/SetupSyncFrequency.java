/*
 * Replaces any periodic sync of an account on the LocalFileProvider authority with one at the
 * given poll frequency, using an empty extras bundle; a null account makes it a no-op.
 */
package com.galvivel.app.mbpro;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.PeriodicSync;
import android.os.Bundle;

import com.galvivel.app.mbpro.db.provider.LocalFileProvider;

import java.util.List;

class SetupSyncFrequency {


    /**
     * Set the sync poll frequency.
     */
    static void setSyncFrequency(Account newAccount, final long pollFrequency) {
        if (newAccount == null) {
            return;
        }

        String authority = LocalFileProvider.AUTHORITY;

        Bundle bundle = Bundle.EMPTY;
        List<PeriodicSync> syncs = ContentResolver.getPeriodicSyncs(newAccount, authority);
        // Removal matches account, authority and the same empty extras, so the add below leaves
        // one sync with the new period.
        if (syncs.size() > 0) { // If the account already have a sync, remove it at first.
            ContentResolver.removePeriodicSync(newAccount,
                    authority, bundle);
        }

        // pollFrequency is in seconds, as addPeriodicSync expects.
        ContentResolver.addPeriodicSync(newAccount,
                authority,
                bundle,
                pollFrequency);

    }
}
