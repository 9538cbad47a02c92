/*
 * Gives each DAO subclass the shared OptimizerDatabase singleton, looked up through the
 * application context.
 */
package com.pelsavio.mobileutilities.optimizer.database;

import android.content.Context;

public abstract class BaseDao {
    protected OptimizerDatabase database;

    public BaseDao(Context context) {
        database = OptimizerDatabase.getInstance(context.getApplicationContext());
    }
}
