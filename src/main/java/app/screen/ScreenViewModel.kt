package app.screen

import androidx.lifecycle.ViewModel

/** The view model ViewModelFactory kind 1 builds; no screen reads anything from it. */
class ScreenViewModel : ViewModel()
