/*
 * Sets owner's liveData to the message, null included, on the calling thread.
 */
package app.tools

class ShowSolutionAction(val owner: StateViewModel, private val message: String?) {

  suspend operator fun invoke() {
    owner.liveData.value = message
  }

}
