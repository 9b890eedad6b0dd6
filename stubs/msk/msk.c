/* Stand-in for the msk native crypto library (libmsk behind net.bralario.msk.MskJni: the device's
 * key store), which can't be had. Only the natives that SmkUtil's calls reach. Databases and keys
 * live in memory, per database name and index, for the life of the process; keys and the device id
 * are random (/dev/urandom). In place of SM4 and SM2 a simple transform, not a cipher:
 *   symmetric (SM4):  c[i] = p[i] ^ k[i % 16] ^ (0x5A + 31 * i), data in 16-byte blocks;
 *   check value:      the first 8 bytes of the zero block so encrypted, as hex (as with SM4);
 *   asymmetric (SM2): c[i] = p[i] ^ pk[i % n], pk the public key's n bytes (hex decoded).
 * Results as MskJni's javadoc says: ints 0 or an ErrorCode; maps with "ret" and, on success, the
 * payload. Hex is upper case.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define DBS 4
#define KEYS 32
#define BLOCK 16

/* ErrorCode */
#define PARAMETER_ERROR (-1)
#define POINTER_NULL (-2)
#define DB_NOT_EXIST (-4)
#define DB_PIN_ERROR (-8)
#define KEY_INDEX_ERROR (-9)
#define INDEX_NOT_KEY (-10)
#define INDEX_IS_EXIST_KEY (-11)
#define ALG_TYPE_ERROR (-12)
#define DATA_LEN_ERROR (-22)

typedef struct {
    int used, alg, attr, len;
    unsigned char v[256];
} msk_key;

typedef struct {
    int used;
    char name[64], mk[128];
    msk_key symm[KEYS], asymm[KEYS];
} msk_db;

static msk_db dbs[DBS];
static char dev_id[33];

static void random_bytes(unsigned char *out, int n) {
    FILE *f = fopen("/dev/urandom", "rb");
    if (f == NULL || fread(out, 1, n, f) != (size_t) n) {
        perror("msk: /dev/urandom");
    }
    if (f != NULL) fclose(f);
}

static void to_hex(const unsigned char *in, int n, char *out) {
    int i;
    for (i = 0; i < n; i++) sprintf(out + 2 * i, "%02X", in[i]);
    out[2 * n] = 0;
}

/* the byte count, or -1 if not hex or longer than max */
static int from_hex(const char *in, unsigned char *out, int max) {
    int i, n = (int) strlen(in) / 2;
    unsigned int b;
    if (n > max || strlen(in) % 2) return -1;
    for (i = 0; i < n; i++) {
        if (sscanf(in + 2 * i, "%2x", &b) != 1) return -1;
        out[i] = (unsigned char) b;
    }
    return n;
}

static void symm_transform(const msk_key *k, const unsigned char *in, int n, unsigned char *out) {
    int i;
    for (i = 0; i < n; i++) out[i] = in[i] ^ k->v[i % k->len] ^ (unsigned char) (0x5A + 31 * i);
}

static void check_value(const msk_key *k, char *out) {
    unsigned char zero[BLOCK] = {0}, c[BLOCK];
    symm_transform(k, zero, BLOCK, c);
    to_hex(c, 8, out);
}

/* the database that msk names (NULL: the default one), or NULL */
static msk_db *find_db(JNIEnv *env, jstring msk, char *name) {
    int i;
    name[0] = 0;
    if (msk != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, msk, NULL);
        snprintf(name, 64, "%s", s);
        (*env)->ReleaseStringUTFChars(env, msk, s);
    }
    for (i = 0; i < DBS; i++) {
        if (dbs[i].used && strcmp(dbs[i].name, name) == 0) return &dbs[i];
    }
    return NULL;
}

/* the key at idx of a database, or NULL with *ret set */
static msk_key *slot(JNIEnv *env, jstring msk, int asymm, int idx, int *ret) {
    char name[64];
    msk_db *db = find_db(env, msk, name);
    *ret = db == NULL ? DB_NOT_EXIST : idx < 0 || idx >= KEYS ? KEY_INDEX_ERROR : 0;
    if (*ret) return NULL;
    return asymm ? &db->asymm[idx] : &db->symm[idx];
}

static jobject new_map(JNIEnv *env, int ret) {
    char s[12];
    jclass c = (*env)->FindClass(env, "java/util/HashMap");
    jobject m = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    jmethodID put = (*env)->GetMethodID(env, c, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    snprintf(s, sizeof s, "%d", ret);
    (*env)->CallObjectMethod(env, m, put, (*env)->NewStringUTF(env, "ret"), (*env)->NewStringUTF(env, s));
    return m;
}

static void put(JNIEnv *env, jobject m, const char *key, jobject value) {
    jclass c = (*env)->GetObjectClass(env, m);
    jmethodID put = (*env)->GetMethodID(env, c, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    (*env)->CallObjectMethod(env, m, put, (*env)->NewStringUTF(env, key), value);
}

static void put_str(JNIEnv *env, jobject m, const char *key, const char *value) {
    put(env, m, key, (*env)->NewStringUTF(env, value));
}

static void put_int(JNIEnv *env, jobject m, const char *key, int value) {
    char s[12];
    snprintf(s, sizeof s, "%d", value);
    put_str(env, m, key, s);
}

static void put_bytes(JNIEnv *env, jobject m, const char *key, const unsigned char *b, int n) {
    jbyteArray a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) b);
    put(env, m, key, a);
}

/* the array's first len bytes into buf (at most max), or -1 */
static int get_bytes(JNIEnv *env, jbyteArray data, int len, unsigned char *buf, int max) {
    if (data == NULL || len < 0 || len > max || len > (*env)->GetArrayLength(env, data)) return -1;
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) buf);
    return len;
}

/* The real library opens its database files here; the stand-in keeps them in memory. */
JNIEXPORT void JNICALL Java_net_bralario_msk_MskJni_init(JNIEnv *env, jclass cls, jobject context) {
}

JNIEXPORT jstring JNICALL Java_net_bralario_msk_MskJni_get_1dev_1id(JNIEnv *env, jclass cls, jobject context) {
    if (dev_id[0] == 0) {
        unsigned char b[16];
        random_bytes(b, sizeof b);
        to_hex(b, sizeof b, dev_id);
    }
    return (*env)->NewStringUTF(env, dev_id);
}

JNIEXPORT jint JNICALL Java_net_bralario_msk_MskJni_mskdb_1check__Ljava_lang_String_2(JNIEnv *env, jclass cls, jstring msk) {
    char name[64];
    return find_db(env, msk, name) != NULL ? 1 : DB_NOT_EXIST;
}

/* A new database under new_mk; an existing one takes new_mk only if cur_mk is its current one. */
JNIEXPORT jobject JNICALL Java_net_bralario_msk_MskJni_mskdb_1new__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(
        JNIEnv *env, jclass cls, jstring msk, jstring new_mk, jstring cur_mk) {
    char name[64], cv[17];
    const char *mk, *cur;
    msk_key k;
    int i, ret = 0;
    msk_db *db = find_db(env, msk, name);
    if (new_mk == NULL || cur_mk == NULL) return new_map(env, POINTER_NULL);
    mk = (*env)->GetStringUTFChars(env, new_mk, NULL);
    cur = (*env)->GetStringUTFChars(env, cur_mk, NULL);
    k.len = from_hex(mk, k.v, sizeof k.v);
    if (k.len <= 0 || strlen(mk) >= sizeof db->mk) {
        ret = PARAMETER_ERROR;
    } else if (db != NULL && strcmp(db->mk, cur) != 0) {
        ret = DB_PIN_ERROR;
    } else if (db == NULL) {
        for (i = 0; i < DBS && dbs[i].used; i++);
        if (i == DBS) {
            ret = PARAMETER_ERROR;
        } else {
            db = &dbs[i];
            memset(db, 0, sizeof *db);
            db->used = 1;
            strcpy(db->name, name);
        }
    }
    jobject m = new_map(env, ret);
    if (ret == 0) {
        strcpy(db->mk, mk);
        check_value(&k, cv);
        put_str(env, m, "mk", mk);
        put_str(env, m, "cv", cv);
    }
    (*env)->ReleaseStringUTFChars(env, new_mk, mk);
    (*env)->ReleaseStringUTFChars(env, cur_mk, cur);
    return m;
}

JNIEXPORT jint JNICALL Java_net_bralario_msk_MskJni_symm_1gen__Ljava_lang_String_2III(
        JNIEnv *env, jclass cls, jstring msk, jint idx, jint alg, jint attr) {
    int ret;
    msk_key *k = slot(env, msk, 0, idx, &ret);
    if (k == NULL) return ret;
    if (k->used) return INDEX_IS_EXIST_KEY;
    if (alg != 0) return ALG_TYPE_ERROR; /* SymmAlg.SM4 */
    k->used = 1;
    k->alg = alg;
    k->attr = attr;
    k->len = BLOCK;
    random_bytes(k->v, BLOCK);
    return 0;
}

JNIEXPORT jint JNICALL Java_net_bralario_msk_MskJni_symm_1delete__Ljava_lang_String_2I(JNIEnv *env, jclass cls, jstring msk, jint idx) {
    int ret;
    msk_key *k = slot(env, msk, 0, idx, &ret);
    if (k == NULL) return ret;
    if (!k->used) return INDEX_NOT_KEY;
    memset(k, 0, sizeof *k);
    return 0;
}

JNIEXPORT jobject JNICALL Java_net_bralario_msk_MskJni_symm_1output__Ljava_lang_String_2I(JNIEnv *env, jclass cls, jstring msk, jint idx) {
    int ret;
    char kv[2 * BLOCK + 1], cv[17];
    msk_key *k = slot(env, msk, 0, idx, &ret);
    jobject m = new_map(env, k == NULL ? ret : k->used ? 0 : INDEX_NOT_KEY);
    if (k != NULL && k->used) {
        to_hex(k->v, k->len, kv);
        check_value(k, cv);
        put_str(env, m, "kv", kv);
        put_str(env, m, "cv", cv);
        put_int(env, m, "alg_type", k->alg);
        put_int(env, m, "key_attr", k->attr);
    }
    return m;
}

JNIEXPORT jobject JNICALL Java_net_bralario_msk_MskJni_symm_1encrypt__Ljava_lang_String_2I_3BI(
        JNIEnv *env, jclass cls, jstring msk, jint idx, jbyteArray data, jint len) {
    int ret;
    unsigned char in[4096], out[4096];
    msk_key *k = slot(env, msk, 0, idx, &ret);
    if (k == NULL) return new_map(env, ret);
    if (!k->used) return new_map(env, INDEX_NOT_KEY);
    if (len == 0 || len % BLOCK || get_bytes(env, data, len, in, sizeof in) < 0) return new_map(env, DATA_LEN_ERROR);
    symm_transform(k, in, len, out);
    jobject m = new_map(env, 0);
    put_bytes(env, m, "result", out, len);
    put_int(env, m, "len", len);
    return m;
}

JNIEXPORT jint JNICALL Java_net_bralario_msk_MskJni_asymm_1delete__Ljava_lang_String_2I(JNIEnv *env, jclass cls, jstring msk, jint idx) {
    int ret;
    msk_key *k = slot(env, msk, 1, idx, &ret);
    if (k == NULL) return ret;
    if (!k->used) return INDEX_NOT_KEY;
    memset(k, 0, sizeof *k);
    return 0;
}

JNIEXPORT jint JNICALL Java_net_bralario_msk_MskJni_asymm_1input_1pk__Ljava_lang_String_2IIILjava_lang_String_2(
        JNIEnv *env, jclass cls, jstring msk, jint idx, jint alg, jint attr, jstring pk) {
    int ret;
    const char *s;
    msk_key *k = slot(env, msk, 1, idx, &ret);
    if (k == NULL) return ret;
    if (k->used) return INDEX_IS_EXIST_KEY;
    if (alg != 0 && alg != 1) return ALG_TYPE_ERROR; /* AsymmAlg.SM2, RSA_1024_3 */
    if (pk == NULL) return POINTER_NULL;
    s = (*env)->GetStringUTFChars(env, pk, NULL);
    k->len = from_hex(s, k->v, sizeof k->v);
    (*env)->ReleaseStringUTFChars(env, pk, s);
    if (k->len <= 0) {
        memset(k, 0, sizeof *k);
        return PARAMETER_ERROR;
    }
    k->used = 1;
    k->alg = alg;
    k->attr = attr;
    return 0;
}

JNIEXPORT jobject JNICALL Java_net_bralario_msk_MskJni_asymm_1encrypt__Ljava_lang_String_2II_3BI(
        JNIEnv *env, jclass cls, jstring msk, jint idx, jint padding, jbyteArray data, jint len) {
    int ret, i;
    unsigned char in[4096], out[4096];
    msk_key *k = slot(env, msk, 1, idx, &ret);
    if (k == NULL) return new_map(env, ret);
    if (!k->used) return new_map(env, INDEX_NOT_KEY);
    if (len == 0 || get_bytes(env, data, len, in, sizeof in) < 0) return new_map(env, DATA_LEN_ERROR);
    for (i = 0; i < len; i++) out[i] = in[i] ^ k->v[i % k->len];
    jobject m = new_map(env, 0);
    put_bytes(env, m, "result", out, len);
    put_int(env, m, "len", len);
    return m;
}
