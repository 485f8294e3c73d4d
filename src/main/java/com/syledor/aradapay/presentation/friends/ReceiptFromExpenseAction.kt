/*
 * Builds a receipt from one itemized expense shared with a friend and writes it into a Compose
 * state holder named for the receipt modal. The class is a no-argument function, so an instance
 * can be passed directly as a click handler and does its work only when invoked.
 */
package com.syledor.aradapay.presentation.friends

import androidx.compose.runtime.MutableState
import com.syledor.aradapay.presentation.receipt.AradaPayReceipt
import com.syledor.aradapay.presentation.receipt.ReceiptParticipant
import com.syledor.aradapay.presentation.receipt.ReceiptType

/**
 * The expense and friend are read when invoke runs, not when the action is created; the state
 * holder belongs to the caller, which sees every assignment.
 */
class ReceiptFromExpenseAction(private val expense: ItemizedExpense, private val friend: FriendProfileData, private val activeReceiptForModal: MutableState<AradaPayReceipt?>) : () -> Unit {
                                                override fun invoke() {
                                                    // Each call replaces any receipt already in the
                                                    // holder. With id "42", padStart gives "000042" and
                                                    // the reference "AP-EXP-2026-000042"; an id of six
                                                    // or more characters is used unchanged. The date
                                                    // keeps only the text before the first comma, or the
                                                    // whole string if there is none. The suffix " ödedi"
                                                    // is removed from payerInfo to get the sender. With
                                                    // total 300 and yourInitialShare 120, the friend's
                                                    // line shows 180, and both lines share one
                                                    // isFullySettled flag.
                                                    activeReceiptForModal.value = AradaPayReceipt(
                                                        id = "rec_exp_${expense.id}",
                                                        referenceNumber = "AP-EXP-2026-${expense.id.padStart(6, '0')}",
                                                        type = ReceiptType.GROUP_EXPENSE,
                                                        title = expense.title,
                                                        amount = expense.totalAmount,
                                                        date = expense.date.split(",").first(),
                                                        time = "14:30",
                                                        senderName = expense.payerInfo.replace(" ödedi", ""),
                                                        receiverName = friend.fullName,
                                                        description = "Ortak Harcama",
                                                        items = listOf(
                                                            ReceiptParticipant("Deniz Kaya (Sen)", "@deniz#1001", expense.yourInitialShare, expense.isFullySettled),
                                                            ReceiptParticipant(friend.fullName, friend.tag, expense.totalAmount - expense.yourInitialShare, expense.isFullySettled)
                                                        ),
                                                        note = "Ortak harcama kaydı"
                                                    )
                                                }
                                            }
