-- The prebuilt word database that AccessDatabaseHelper copies from the assets (built by build-resources.sh).
PRAGMA user_version = 3;
CREATE TABLE categories (id INTEGER PRIMARY KEY, title TEXT, description TEXT, type TEXT,
  parent_id INTEGER DEFAULT 0, status INTEGER DEFAULT 1, lft INTEGER DEFAULT 0);
CREATE TABLE vocabularies (id INTEGER PRIMARY KEY, en_us TEXT, en_us_mean TEXT, en_us_type TEXT,
  en_us_pr TEXT, en_us_audio TEXT, image TEXT, en_us_ex TEXT, updated TEXT, like INTEGER DEFAULT 0,
  note TEXT, numb_vote INTEGER DEFAULT 0, sync INTEGER DEFAULT 0, status INTEGER DEFAULT 1,
  learn INTEGER DEFAULT 0, tested INTEGER DEFAULT 0);
CREATE TABLE voc_cat (cat_id INTEGER, voc_id INTEGER);
INSERT INTO categories (id, title, description, type, parent_id, status, lft) VALUES
  (2, 'Topics', 'All topics', 'group', 0, 1, 0),
  (19, 'Fruits', 'Fruits and berries', 'picture', 2, 1, 3),
  (20, 'Animals', 'Animals around us', 'picture', 2, 1, 2),
  (21, 'Kitchen', 'Things in the kitchen', 'picture', 2, 1, 1),
  (23, 'Old words', 'No longer shown', 'picture', 2, 0, 0);
INSERT INTO vocabularies (id, en_us, en_us_mean, en_us_type, en_us_pr, en_us_audio, image, en_us_ex, updated) VALUES
  (1, 'apple', 'a round fruit with red or green skin', 'noun', '/ˈæp.əl/', 'apple.wav', 'apple.png', 'She eats an apple every day.', '2025-11-01 08:00:00'),
  (2, 'banana', 'a long curved fruit with yellow skin', 'noun', '/bəˈnɑː.nə/', 'banana.wav', 'banana.png', 'The banana is ripe.', '2025-11-01 08:00:00'),
  (3, 'cherry', 'a small round red fruit with a stone', 'noun', '/ˈtʃer.i/', 'cherry.wav', 'cherry.png', 'A cherry sits on the cake.', '2025-11-01 08:00:00'),
  (4, 'grape', 'a small green or purple fruit that grows in bunches', 'noun', '/ɡreɪp/', 'grape.wav', 'grape.png', 'Wine is made from grapes.', '2026-01-05 08:00:00'),
  (5, 'lemon', 'a sour yellow fruit', 'noun', '/ˈlem.ən/', 'lemon.wav', 'lemon.png', 'Add lemon to the tea.', '2026-01-05 08:00:00'),
  (6, 'mango', 'a sweet tropical fruit with orange flesh', 'noun', '/ˈmæŋ.ɡəʊ/', 'mango.wav', 'mango.png', 'The mango tastes sweet.', '2026-01-05 08:00:00'),
  (7, 'orange', 'a round juicy fruit with a thick skin', 'noun', '/ˈɒr.ɪndʒ/', 'orange.wav', 'orange.png', 'He squeezes an orange for juice.', '2026-01-05 08:00:00'),
  (8, 'peach', 'a soft round fruit with furry skin', 'noun', '/piːtʃ/', 'peach.wav', 'new/peach.png', 'This peach is soft.', '2026-02-20 09:00:00'),
  (9, 'cat', 'a small animal with fur that people keep as a pet', 'noun', '/kæt/', 'cat.wav', 'cat.png', 'The cat sleeps on the sofa.', '2026-01-05 08:00:00'),
  (10, 'dog', 'an animal that barks and is kept as a pet', 'noun', '/dɒɡ/', 'dog.wav', 'dog.png', 'The dog runs in the park.', '2026-01-05 08:00:00'),
  (11, 'horse', 'a large animal that people ride', 'noun', '/hɔːs/', 'horse.wav', 'horse.png', 'She rides a horse.', '2026-01-05 08:00:00'),
  (12, 'rabbit', 'a small animal with long ears', 'noun', '/ˈræb.ɪt/', 'rabbit.wav', 'rabbit.png', 'The rabbit eats a carrot.', '2026-01-05 08:00:00'),
  (13, 'sheep', 'a farm animal kept for its wool', 'noun', '/ʃiːp/', 'sheep.wav', 'sheep.png', 'The sheep are in the field.', '2026-01-05 08:00:00'),
  (14, 'tiger', 'a large wild cat with stripes', 'noun', '/ˈtaɪ.ɡər/', 'tiger.wav', 'new/tiger.png', 'The tiger hunts at night.', '2026-02-20 09:00:00'),
  (15, 'whale', 'a very large animal that lives in the sea', 'noun', '/weɪl/', 'whale.wav', 'new/whale.png', 'A whale swims near the boat.', '2026-02-20 09:00:00'),
  (16, 'zebra', 'an African wild horse with black and white stripes', 'noun', '/ˈzeb.rə/', 'zebra.wav', 'new/zebra.png', 'The zebra drinks water.', '2026-02-20 09:00:00'),
  (17, 'bowl', 'a round container for food', 'noun', '/bəʊl/', 'bowl.wav', 'bowl.png', 'Put the soup in a bowl.', '2026-01-05 08:00:00'),
  (18, 'cup', 'a small container to drink from', 'noun', '/kʌp/', 'cup.wav', 'cup.png', 'A cup of tea, please.', '2026-01-05 08:00:00'),
  (19, 'fork', 'a tool with points for eating food', 'noun', '/fɔːk/', 'fork.wav', 'fork.png', 'Eat the salad with a fork.', '2026-01-05 08:00:00'),
  (20, 'knife', 'a tool with a blade for cutting', 'noun', '/naɪf/', 'knife.wav', 'knife.png', 'Cut the bread with a knife.', '2026-01-05 08:00:00'),
  (21, 'kettle', 'a pot for boiling water', 'noun', '/ˈket.əl/', 'kettle.wav', 'new/kettle.png', 'The kettle is boiling.', '2026-02-20 09:00:00'),
  (22, 'oven', 'a box that is heated to cook food', 'noun', '/ˈʌv.ən/', 'oven.wav', 'new/oven.png', 'Bake the bread in the oven.', '2026-02-20 09:00:00'),
  (23, 'plate', 'a flat dish for food', 'noun', '/pleɪt/', 'plate.wav', 'new/plate.png', 'Put the cake on a plate.', '2026-02-20 09:00:00'),
  (24, 'spoon', 'a tool with a small bowl for eating soup', 'noun', '/spuːn/', 'spoon.wav', 'spoon.png', 'Stir the tea with a spoon.', '2026-01-05 08:00:00');
INSERT INTO voc_cat (cat_id, voc_id) VALUES (19, 1), (19, 2), (19, 3), (19, 4), (19, 5), (19, 6), (19, 7), (19, 8),
  (20, 9), (20, 10), (20, 11), (20, 12), (20, 13), (20, 14), (20, 15), (20, 16),
  (21, 17), (21, 18), (21, 19), (21, 20), (21, 21), (21, 22), (21, 23), (21, 24);
