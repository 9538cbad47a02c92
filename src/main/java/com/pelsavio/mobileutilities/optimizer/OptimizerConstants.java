/*
 * Declares an empty final class with no constants or members.
 */
package com.pelsavio.mobileutilities.optimizer;

public final class OptimizerConstants {
}
