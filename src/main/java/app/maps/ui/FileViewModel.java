package app.maps.ui;

import androidx.lifecycle.ViewModel;

import java.io.File;

/**
 * Holds live data that receives the result of the folder size load.
 */
public final class FileViewModel extends ViewModel {

	public final androidx.lifecycle.g0_2 liveData;

	public FileViewModel(File file) {
		super();
		this.liveData = new androidx.lifecycle.g0_2();
		// The load runs in this view model's scope, so it is cancelled when the view model is
		// cleared.
		c4.o_2.p(l2.h0_2.A(this), null, new FolderSizeLoader(this, file, null), 3);
	}
}
