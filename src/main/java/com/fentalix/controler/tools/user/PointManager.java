/*
 * Process-wide singleton that changes the point balance stored in PointWallet and logs each
 * applied change as a record. The first context given to getInstance builds the one wallet-backed
 * instance; later contexts are ignored. applyPointChange reads the balance as a string, applies
 * the change, saves the new balance and adds a cost or get record under the wallet lock.
 */
package com.fentalix.controler.tools.user;

import android.content.Context;

public final class PointManager {
	private static PointManager instance = null;
	private PointWallet wallet;
	
	private PointManager(Context context) {
		this.wallet = PointWallet.getInstance(context);
	}
	
	public static PointManager getInstance(Context context) {
		if (instance == null) {
			instance = new PointManager(context);
		}
		return instance;
	}
	
	// operation 0 deducts points, operation 1 adds points
	protected final void applyPointChange(int operation, PointRecord record, PointCallback callback) {
		String points = this.wallet.getUserData().getPoint();
		int intPoints;
		try {
			intPoints = Integer.parseInt(points);
		} catch (NumberFormatException e) {
			// An unparsable stored balance counts as zero and is written back as "0".
			intPoints = 0;
			this.wallet.savePoint("0");
		}
		
		if (operation==0) {
            try {
                // The amount's sign is dropped, so "-5" and "5" both deduct 5: a balance of 10
                // saves 5, while a balance of 3 gives -2, which is neither saved nor logged.
                intPoints -= Math.abs(Integer.parseInt(record.getPoint()));
                if (intPoints >= 0) {
                    points = String.valueOf(intPoints);
                    this.wallet.savePoint(points);
                    if (record != null) {
                        synchronized (this.wallet.lock) {
                            this.wallet.recordDal.addCostRecord(record);
                        }
                    }
                    callback.onComplete();
                } else {
                	callback.onComplete();
                }
            } catch (NumberFormatException e) {
            	callback.onComplete();
            }
        } else if (operation==1) {
            try {
                intPoints += Math.abs(Integer.parseInt(record.getPoint()));
                points = String.valueOf(intPoints);
                this.wallet.savePoint(points);
                if (record != null) {
                    synchronized (this.wallet.lock) {
                        this.wallet.recordDal.addGetRecord(record);
                    }
                }
                callback.onComplete();
            } catch (NumberFormatException e) {
                callback.onComplete();
            }
        }
	}
}
