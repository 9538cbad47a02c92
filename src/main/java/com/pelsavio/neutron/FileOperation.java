/*
 * Six named file actions, declared in this order, with no fields or behavior of their own.
 */
package com.pelsavio.neutron;

public enum FileOperation {
    CREATE, RENAME, DELETE, FORCE_DELETE, RESTORE, EMPTY
}
