/*
 * Binds LinkClickMovement to the fragment whose links it opens.
 */
package app.ui.edit

class OwnerLinkMovement(val owner: EditNoteFragment) : EditNoteFragment.LinkClickMovement() {
  companion object {
    const val defaultFlags = 0
  }
}
