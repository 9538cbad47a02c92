/*
 * Worker lifecycle states; only Sleeping lets media changes wake the worker.
 */
package com.pelsavio.neutron.scheduler;

enum UploadState {Running, Waiting, Sleeping, Stopped};
