/*
 * Exposes a Double LiveData that a FolderSizeLoader, launched on the given file at construction,
 * fills in.
 */
package app.maps.ui;

import androidx.lifecycle.ViewModel;

import java.io.File;

public final class FileViewModel extends ViewModel {

	public final androidx.lifecycle.MutableLiveData<Double> liveData;

	public FileViewModel(File file) {
		super();
		this.liveData = new androidx.lifecycle.MutableLiveData<>();
		new FolderSizeLoader(this, file).launch();
	}
}
