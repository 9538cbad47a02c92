/*
 * Storage amounts; -1 marks a value that was never assigned.
 */
package com.pelsavio.masia;

class StorageInfo {
    long available = -1;    
    long total = -1;
}
