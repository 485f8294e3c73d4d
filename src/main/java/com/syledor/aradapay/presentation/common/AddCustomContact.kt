package com.syledor.aradapay.presentation.common

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.syledor.aradapay.presentation.expense.ExpenseParticipant
import java.util.Locale

internal class AddCustomContact(
    private val currentFriendsList: SnapshotStateList<ExpenseParticipant>,
    private val currentSelected: SnapshotStateList<String>,
    private val context: Context,
    private val searchQuery: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val input     = searchQuery.value.trim()
        // Take "ali". The name becomes "Ali" and the tag gets a random suffix, for example
        // "Ali#4821". For "ali#7", the name is "Ali" but the tag stays exactly as typed, "ali#7".
        // Empty input gives an empty name and a tag like "#1234". Turkish case rules, so "ilker"
        // becomes "İlker".
        val turkish   = Locale("tr", "TR")
        val parts     = input.split("#")
        val rawName   = parts.first()
        val cleanName = rawName.replaceFirstChar { it.titlecase(turkish) }
        val tag       = if (!input.contains("#")) "$cleanName#${(1000..9999).random()}"
        else input

        // Unique ID
        val newId     = "custom_${System.currentTimeMillis()}"

        val newPart   = ExpenseParticipant(
            id       = newId,
            name     = cleanName,
            tag      = tag,
            avatar   = cleanName.take(2).uppercase(turkish)
        )

        // Index 0 puts the new contact at the top of the list.
        currentFriendsList.add(0, newPart)   // listenin başına ekle
        currentSelected.add(newId)            // otomatik seç
        searchQuery.value = ""

        // Kısa geri bildirim
        Toast.makeText(
            context,
            "$cleanName ($tag) eklendi ve seçildi! ✓",
            Toast.LENGTH_SHORT
        ).show()
    }
}
