-- Test organisation: lab > dev > web, lab > ops; eve belongs to no group.
INSERT INTO umt_user (username, password, truename, email, dn) VALUES
  ('ann', 'ann-pw', 'Ann Chen', 'ann@test.example', 'CN=ann'),
  ('ben', 'ben-pw', 'Ben Wu', 'ben@test.example', 'CN=ben'),
  ('cat', 'cat-pw', 'Cat Liu', 'cat@test.example', 'CN=cat'),
  ('dan', 'dan-pw', 'Dan Ma', 'dan@test.example', 'CN=dan'),
  ('eve', 'eve-pw', 'Eve Xu', 'eve@test.example', 'CN=eve');
INSERT INTO umt_group (name, description) VALUES
  ('lab', 'The lab'), ('dev', 'Developers'), ('web', 'Web team'), ('ops', 'Operations');
INSERT INTO umt_subgroup SELECT p.id, c.id FROM umt_group p, umt_group c
  WHERE (p.name = 'lab' AND c.name IN ('dev', 'ops')) OR (p.name = 'dev' AND c.name = 'web');
INSERT INTO umt_member SELECT g.id, u.id FROM umt_group g, umt_user u
  WHERE (g.name = 'dev' AND u.username IN ('ann', 'ben')) OR (g.name = 'web' AND u.username = 'cat')
     OR (g.name = 'ops' AND u.username = 'dan');
INSERT INTO umt_position (group_id, name) SELECT id, 'lead' FROM umt_group WHERE name = 'dev';
INSERT INTO umt_position (group_id, name) SELECT id, 'head' FROM umt_group WHERE name = 'lab';
INSERT INTO umt_position (group_id, name) SELECT id, 'chief' FROM umt_group WHERE name = 'ops';
INSERT INTO umt_position_member SELECT p.id, u.id FROM umt_position p JOIN umt_group g ON g.id = p.group_id, umt_user u
  WHERE (g.name = 'dev' AND p.name = 'lead' AND u.username = 'ann')
     OR (g.name = 'lab' AND p.name = 'head' AND u.username = 'cat')
     OR (g.name = 'ops' AND p.name = 'chief' AND u.username = 'dan');
