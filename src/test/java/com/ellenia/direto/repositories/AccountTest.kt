package com.ellenia.direto.repositories

import com.ellenia.direto.model.entity.BasicStore
import com.ellenia.direto.model.wrapper.BaseResponseOld.Status
import com.ellenia.direto.model.wrapper.SignUpResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountTest : BackendTest() {

    private val store = BasicStore(101, "mahalo-poke-pinheiros")

    @Test
    fun loginKeepsTheUserAndItsTokenGoesWithLaterCalls() {
        val users = UserRepository()
        val response = users.login(store, "ana@mahalo.example", "segredo123").toBlocking().single()
        assertEquals(Status.Success, response.statusType)

        users.saveUser(response.data!!.user!!, response.data!!.token!!.value!!)
        assertTrue(UserRepository.isLoggedIn())
        assertEquals("Ana Souza", users.userLiveData().current()?.name)
        val me = app.webservices.userInfo("mahalo-poke", "mahalo-poke-pinheiros").toBlocking().single()
        assertEquals("ana@mahalo.example", me.data?.user?.email)

        UserRepository.logout(users.userLiveData().current())
        assertFalse(UserRepository.isLoggedIn())
    }

    @Test
    fun wrongPasswordFailsWithAMessage() {
        val response = UserRepository().login(store, "ana@mahalo.example", "errada").toBlocking().single()

        assertEquals(Status.Fail, response.statusType)
        assertTrue(response.message.isNotEmpty())
    }

    @Test
    fun signUpGivesATokenOnceAndThenTheEmailIsTaken() {
        fun signUp() = app.webservices.signUp("mahalo-poke", "mahalo-poke-pinheiros", "Bruno Lima", "bruno@mahalo.example",
            "11144477735", "11912345678", "1992-01-20", "segredo456", "").toBlocking().single()

        val first = signUp()
        assertEquals(Status.Success, first.statusType)
        assertTrue(first.data?.token?.value.orEmpty().isNotEmpty())

        val again = signUp()
        assertEquals(Status.Fail, again.statusType)
        assertEquals(SignUpResponse.CODE_DUPLICATE_EMAIL, again.code)
    }
}
